package com.privetia.wordsenior.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The phone's part of a Robolectric run (the README's start and the tests): the stand-in server behind the JVM's HTTP
 * proxy, so every host the app names lands on this machine; media info for Robolectric's MediaPlayer; the content folder
 * that the stand-in serves downloads from.
 */
public final class Phone {
    public static StubServer server;
    public static File content;

    private Phone() {
    }

    public static synchronized void up() {
        if (server == null) {
            try {
                content = Files.createTempDirectory("content").toFile();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            server = StubServer.start(content);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("http.nonProxyHosts", "");
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    /** Puts a unit file of the given size at that path of the content folder. */
    public static void content(String path, long size) {
        try {
            File f = new File(content, path);
            f.getParentFile().mkdirs();
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                raf.setLength(size);
                raf.write(new byte[]{(byte) 0xFF, (byte) 0xFB});
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, letting background threads work, until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
