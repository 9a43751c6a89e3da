/* Placeholder for the stand-in of the native VPN engine library libdreyvpn_native. */
