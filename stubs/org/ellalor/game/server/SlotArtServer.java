// Stand-in for the slot artwork host (slot_machine_pr.prop res_url): serves LuckyRes.zip, built at start from one solid shape per art file and the score font, scoreboard.ttf (a copy of the machine's DejaVu Sans Mono Bold kept beside this file); PNG data, stored entries, fixed times, so its MD5 is stable.
package org.ellalor.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.ellalor.game.jackpot.newlucky.res.LuckyResId;

public class SlotArtServer {
    /** The port the shipped slot_machine_pr.prop names. */
    public static final int PORT = 18437;
    public static final String PATH = "/slot/LuckyRes.zip";
    private static final int SIZE = 48;
    private static final String FONT = "stubs/org/ellalor/game/server/scoreboard.ttf";
    private static final int[] COLORS = {0xFFE53935, 0xFFFFB300, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFF00ACC1};

    private static SlotArtServer running;
    private final HttpServer server;
    private final byte[] zip;
    private int downloads;

    private SlotArtServer() throws IOException {
        zip = buildZip();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized SlotArtServer start() throws IOException {
        if (running == null) {
            running = new SlotArtServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public synchronized int getDownloads() {
        return downloads;
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean found = PATH.equals(exchange.getRequestURI().getPath());
        if (found) {
            synchronized (this) {
                downloads++;
            }
        }
        byte[] body = found ? zip : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] buildZip() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String name : LuckyResId.luckyResFiles) {
            names.add(name);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            put(out, "LuckyRes/version.txt", "1\n".getBytes(StandardCharsets.US_ASCII));
            int i = 0;
            for (String name : names) {
                put(out, "LuckyRes/" + name, png(COLORS[i % COLORS.length], i % 2 == 0));
                i++;
            }
            put(out, "LuckyRes/scoreboard.ttf", Files.readAllBytes(new File(FONT).toPath()));
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream out, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(data);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCompressedSize(data.length);
        entry.setCrc(crc.getValue());
        entry.setTimeLocal(LocalDateTime.of(2020, 1, 1, 0, 0));
        out.putNextEntry(entry);
        out.write(data);
        out.closeEntry();
    }

    /** A SIZE x SIZE RGBA PNG: a filled circle (or square) of one colour on a clear ground. */
    static byte[] png(int color, boolean circle) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        float r = SIZE / 2f;
        for (int y = 0; y < SIZE; y++) {
            raw.write(0);
            for (int x = 0; x < SIZE; x++) {
                float dx = x + 0.5f - r;
                float dy = y + 0.5f - r;
                boolean in = circle ? dx * dx + dy * dy <= r * r : Math.abs(dx) < r * 0.8f && Math.abs(dy) < r * 0.8f;
                int c = in ? color : 0;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
                raw.write(c >>> 24);
            }
        }
        Deflater deflater = new Deflater(Deflater.NO_COMPRESSION);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(SIZE);
        h.writeInt(SIZE);
        h.write(new byte[]{8, 6, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
