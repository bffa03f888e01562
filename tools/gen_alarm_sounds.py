#!/usr/bin/env python3
"""Writes the short notification sounds of the push messages (res/raw/alarm*.wav).

Each is a plain generated beep pattern (8 kHz, 16-bit mono PCM WAV): alarm for match events,
alarm_var for VAR updates, alarm_center for radio and article messages.
Usage: python3 tools/gen_alarm_sounds.py [res/raw directory]
"""
import math
import os
import struct
import sys
import wave

RATE = 8000


def tone(freq, seconds, volume=0.5):
    n = int(RATE * seconds)
    fade = int(RATE * 0.01)
    out = []
    for i in range(n):
        env = min(1.0, i / fade, (n - 1 - i) / fade) if fade else 1.0
        out.append(int(32767 * volume * env * math.sin(2 * math.pi * freq * i / RATE)))
    return out


def silence(seconds):
    return [0] * int(RATE * seconds)


SOUNDS = {
    "alarm": tone(880, 0.15) + silence(0.08) + tone(880, 0.15),
    "alarm_var": tone(660, 0.12) + silence(0.06) + tone(660, 0.12) + silence(0.06) + tone(990, 0.2),
    "alarm_center": tone(1000, 0.25),
}


def main():
    target = sys.argv[1] if len(sys.argv) > 1 else os.path.join(
        os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res", "raw")
    os.makedirs(target, exist_ok=True)
    for name, samples in SOUNDS.items():
        with wave.open(os.path.join(target, name + ".wav"), "wb") as w:
            w.setnchannels(1)
            w.setsampwidth(2)
            w.setframerate(RATE)
            w.writeframes(struct.pack("<%dh" % len(samples), *samples))


if __name__ == "__main__":
    main()
