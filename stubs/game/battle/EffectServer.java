package game.battle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the game server, which is not rebuilt here: it answers with the bytes of the file
 * of that name in the folder that the system property effect.server names (default stubs/server).
 */
public final class EffectServer {
    public static byte[] fetch(String name) {
        File file = new File(System.getProperty("effect.server", "stubs/server"), name);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
