/*
 * Runs once at process start: it lets every StrictMode thread check through and makes a TLSv1.2
 * SSLContext the JVM-wide default, built with the default key and trust managers. Any failure is
 * only printed.
 */
package in.gov.mivivik.spark.onmobile;

import android.app.Application;
import android.os.StrictMode;

import javax.net.ssl.SSLContext;

public class sparkapplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            SSLContext.setDefault(sslContext);
        }

        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
    }
}
