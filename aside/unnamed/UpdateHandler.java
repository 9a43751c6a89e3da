/*
 * A HandlerBase whose single method receives an UpdateEvent.
 */
package unnamed;

public interface UpdateHandler extends HandlerBase {
    void handleUpdate(UpdateEvent event);
}
