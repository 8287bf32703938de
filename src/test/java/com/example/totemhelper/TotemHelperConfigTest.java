/*
 * Loads the config from hand-written files. Unparseable content is overwritten with the default
 * file. A version-1 file is raised to version 3: it keeps its own auraRange, takes defaults such
 * as the 140 ms delay for missing keys, and is written back.
 */
package com.example.totemhelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class TotemHelperConfigTest {
    @Test
    void malformedFileIsReplacedOlderVersionIsRaisedAndMissingKeysKeepDefaults() throws IOException {
        TestHost.reset();
        Path file = TotemHelperConfig.path();

        Files.writeString(file, "{ not json");
        TotemHelperConfig.load();
        assertEquals(TestHost.FIRST_CONFIG, Files.readString(file));

        Files.writeString(file, "{\"configVersion\": 1, \"auraRange\": 5.0}");
        TotemHelperConfig cfg = TotemHelperConfig.load();
        assertEquals(3, cfg.configVersion);
        assertEquals(5.0, cfg.auraRange);
        assertEquals(140, cfg.cursorDelayMs);
        assertTrue(Files.readString(file).contains("\"configVersion\": 3"));
    }
}
