package bravetor.newmultiwindow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bravetor.newmultiwindow.parser.Utils;

import catalog.CatalogServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Starts the catalog stand-in for a test and waits for Volley's answers on the main looper. */
public class Served {

    /** Starts the stand-in on 127.0.0.1 and points Utils.strURL at it. */
    public static CatalogServer startCatalog() throws Exception {
        CatalogServer server = new CatalogServer(new File("stubs/catalog"));
        server.start();
        Utils.strURL = server.getBaseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
