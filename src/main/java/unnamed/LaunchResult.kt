/*
 * Three outcomes of the start-up load. LaunchReady carries the found config and the route string.
 * LaunchCleared and LaunchSkipped are singletons with private constructors, exposed to Java as
 * INSTANCE.
 */
package unnamed

/**
 * What the main screen finds to start with (ActivityLoader kind 1): LaunchReady, the selected
 * profile's file and id; LaunchCleared, no profile to select; LaunchSkipped, the file could not be
 * read, so the form is left as it is.
 */
abstract class LaunchResult

class LaunchReady(@JvmField val config: OvpnFound, @JvmField val route: String) : LaunchResult()

class LaunchCleared private constructor() : LaunchResult() {
    companion object {
        @JvmField
        val INSTANCE = LaunchCleared()
    }
}

class LaunchSkipped private constructor() : LaunchResult() {
    companion object {
        @JvmField
        val INSTANCE = LaunchSkipped()
    }
}
