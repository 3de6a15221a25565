#!/usr/bin/env python3
"""Makes the app's placeholder art (one solid shape per PNG) and its short tones (WAV).

Run from the project root: python3 tools/make_media.py
"""
import math
import struct
import wave
import zlib

RES = "src/main/res/"


def png(path, width, height, inside, rgb):
    rows = b""
    for y in range(height):
        rows += b"\0" + b"".join(
            bytes(rgb) + (b"\xff" if inside(x + 0.5, y + 0.5) else b"\0") for x in range(width))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    with open(RES + path, "wb") as out:
        out.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
                  + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def tone(name, hertz, seconds):
    rate = 8000
    with wave.open(RES + "raw/" + name + ".wav", "wb") as out:
        out.setnchannels(1)
        out.setsampwidth(1)
        out.setframerate(rate)
        out.writeframes(bytes(int(128 + 60 * math.sin(2 * math.pi * hertz * i / rate))
                              for i in range(int(rate * seconds))))


# arrow: an orange arrow pointing right (shaft and head), the way every slide hint goes
png("drawable/arrow.png", 96, 12, lambda x, y: (x < 80 and 4 <= y <= 8) or (x >= 80 and abs(y - 6) <= (96 - x) * 6 / 16),
    (0xE8, 0x73, 0x0C))
# menu panels: light blue on the welcome screen, light yellow on the pause screen
png("drawable/panel.png", 8, 8, lambda x, y: True, (0xCF, 0xE8, 0xFF))
png("drawable/panel_pause.png", 8, 8, lambda x, y: True, (0xFF, 0xF1, 0xC2))
# logo: a teal disc
png("mipmap/logo.png", 64, 64, lambda x, y: (x - 32) ** 2 + (y - 32) ** 2 <= 30 ** 2, (0x1F, 0xA7, 0x9A))

tone("bg", 220, 1.0)
tone("level", 880, 0.3)
tone("lose", 150, 0.4)
tone("menuclose", 440, 0.1)
tone("menuopen", 660, 0.1)
tone("slide", 550, 0.1)
