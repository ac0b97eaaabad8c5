/*
 * STAND-IN for the app's native library, which can't be had. linkTo answers the characters the
 * app asks for from stubs/settings.properties: 'I' the device-init URL of the stand-in server on
 * this machine (port from the stubs.port system property, else the file), 'B' and 'A' the IV and
 * key that ApiRequestController.encryptParam uses. None of these are the real app's values.
 */
package in.gov.mivivik.spark.onmobile.libs.natives;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

public class link {
    public static String linkTo(char c) {
        Properties settings = settings();
        switch (c) {
            case 'I':
                return "http://127.0.0.1:" + System.getProperty("stubs.port", settings.getProperty("port")) + "/init";
            case 'B':
                return settings.getProperty("paramIv");
            case 'A':
                return settings.getProperty("paramKey");
            default:
                throw new IllegalArgumentException("no value for " + c);
        }
    }

    public static Properties settings() {
        Properties settings = new Properties();
        try (Reader reader = new FileReader(System.getProperty("stubs.settings", "stubs/settings.properties"))) {
            settings.load(reader);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return settings;
    }
}
