package unnamed;

import android.app.Application;
import android.net.VpnService;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.renvoria.dreyvpn.vpn.AppVpnService;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one of several small bodies chosen by switchId; each case casts receiver and input to its
 * own types, so the id must match what the creator stored.
 */
public final class SwitchLambda extends LambdaBase implements Transform {
   public final int switchId;

   /**
    * The arguments are passed to the superclass in a different order from this constructor's own
    * parameter list.
    */
   public SwitchLambda(int arity, Object receiver, Class owner, String name, String signature, int flags, int switchId) {
      super(arity, flags, owner, receiver, name, signature);
      this.switchId = switchId;
   }

   @Override
   public final Object apply(Object input) {
      try {
         boolean result = true;
         switch (this.switchId) {
            case 1: {
               int fd = ((Number) input).intValue();
               VpnService service = (AppVpnService) this.receiver;
               // A negative descriptor returns false without calling protect.
               if (fd >= 0) {
                  if (!service.protect(fd)) {
                     result = false;
                  }
               } else {
                  result = false;
               }
               return result;
            }
            case 2: {
               int fd = ((Number) input).intValue();
               VpnService service = (AppVpnService) this.receiver;
               // A negative descriptor returns false without calling protect.
               if (fd >= 0) {
                  if (!service.protect(fd)) {
                     result = false;
                  }
               } else {
                  result = false;
               }
               return result;
            }
            case 3:
               return ((AppVpnService) this.receiver).protect((DatagramSocket) input);
            case 5: {
               AwaitAction action = (AwaitAction) input;
               return ((ConnectionStateMachine) this.receiver).whenIdle(action);
            }
            case 6: {
               AwaitAction action = (AwaitAction) input;
               return ((ConnectionStateMachine) this.receiver).whenIdle(action);
            }
            default: {
               String path = (String) input;
               return ((ProfileManager) this.receiver).readOvpnConfig(path);
            }
         }
      } catch (Throwable thrown) {
         // Checked exceptions such as IOException pass through unwrapped, even though apply
         // declares none.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
