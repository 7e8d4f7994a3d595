// Stand-in for Minecraft's SoundManager (part of the host, not Minecraft's code): it looks the
// event up in assets/<namespace>/sounds.json and logs what it would play.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1144 {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundManager");
    /** Host side: a line for each sound played, for tests to read. */
    public final List<String> played = new CopyOnWriteArrayList<>();
    private final Map<String, String> soundsJson = new ConcurrentHashMap<>();

    public void method_4873(class_1109 sound) {
        class_2960 id = sound.sound.id();
        if (!defined(id)) {
            LOGGER.warn("Missing sound for event: {}", id);
            return;
        }
        String line = String.format(Locale.ROOT, "%s volume %.2f pitch %.2f", id, sound.volume, sound.pitch);
        played.add(line);
        LOGGER.info("Playing sound {}", line);
    }

    private boolean defined(class_2960 id) {
        String json = soundsJson.computeIfAbsent(id.getNamespace(), class_1144::read);
        return Pattern.compile("\"" + Pattern.quote(id.method_12832()) + "\"\\s*:").matcher(json).find();
    }

    /** A namespace's sounds.json, read once; empty when it has none. */
    private static String read(String namespace) {
        try (InputStream in = class_1144.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
