package com.melravo.sdk;

import java.io.InputStream;
import java.util.Properties;

/**
 * Version and build date of this SDK, written into build.properties when Maven builds it.
 */
public class BuildInfo {

    private static final Properties properties = new Properties();

    static {
        try (InputStream in = BuildInfo.class.getResourceAsStream("build.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception ignored) {
        }
    }

    public static String getVersion() {
        return properties.getProperty("version", "unknown");
    }

    public static String getBuildDate() {
        return properties.getProperty("buildDate", "unknown");
    }
}
