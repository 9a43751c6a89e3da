package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.renvoria.dreyvpn.DreyVpnApplication;

/**
 * Kind 1: the application's status observer. Each change of the connection state or the active
 * flag asks the app's home-screen widgets to update.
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
        application.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(application.getPackageName()));
        return UnitValue.INSTANCE;
    }
}
