/*
 * Collects flow values and overwrites the application's widgetStatus with each one. emit ignores
 * its continuation, never suspends and returns Unit at once.
 */
package unnamed;

import com.renvoria.dreyvpn.DreyVpnApplication;

/**
 * Kind 1: the application's status observer. It keeps each new widget status in the application,
 * where the widget toggle reads it.
 */
public final class ApplicationCollector implements Collector {
    public final int kind;
    public final DreyVpnApplication application;

    public ApplicationCollector(int kind, DreyVpnApplication application) {
        this.kind = kind;
        this.application = application;
    }

    @Override
    public Object emit(Object value, Resumable continuation) {
        application.widgetStatus = (WidgetStatus) value;
        return UnitValue.INSTANCE;
    }
}
