package standin.earphone;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the earphones on the other end of the data channel (SPP): it reads the app's
 * command packets and answers them the way the app's protocol code (PollCommandManager,
 * SetCommandManager) reads the answers. It keeps a small state: battery levels, versions,
 * product and colour, the feature switches, find mode and the bound account.
 *
 * Packet: key (2 bytes, little endian), sequence (1 byte), length (2 bytes, little endian), data.
 * The answer has the key with bit 0x8000 set, the same sequence, and data that starts with a
 * status byte (0: done). On the data channel each packet travels in the app's frame
 * (TlvDataProcessor.sendWrapData writes it, OpoPacketParser reads it): 0xAA, the length in 7-bit
 * groups (low group first), a slice byte (0 whole packet; 1, 2, 3 first, middle, last slice,
 * followed by a slice counter after the next byte), a 0 byte, then the packet or its slice.
 */
public final class EarphoneStandIn {
    public static final int STATUS_OK = 0;
    /** The answer to a command the stand-in does not know. */
    public static final int STATUS_UNSUPPORTED = 2;

    private static final int GET_CAPABILITY = 0x100;
    private static final int GET_MTU = 0x101;
    private static final int GET_VENDOR_ID = 0x102;
    private static final int GET_PRODUCT_ID = 0x103;
    private static final int GET_PROTOCOL_VERSION = 0x104;
    private static final int GET_VERSION = 0x105;
    private static final int GET_BATTERY = 0x106;
    private static final int GET_COLOR_ID = 0x10B;
    private static final int GET_FEATURE_SWITCHES = 0x10D;
    private static final int GET_ACCOUNT_KEY = 0x125;
    private static final int SET_FIND_MODE = 0x400;
    private static final int SET_FEATURE_SWITCH = 0x403;
    private static final int SET_FIT_DETECTION = 0x405;
    private static final int SET_TONE_CHECK = 0x417;
    private static final int SET_ACCOUNT_KEY = 0x41C;
    /**
     * The groups of the capability bitmap (CommandIdTable.idGroups) that the stand-in answers:
     * 0 versions, 1 battery, 3 key functions, 4 ear status, 5 find mode, 7 feature switches, 8
     * noise control, 9 fit test, 17 codec, 19 hearing test, 20 camera status, 25 restore data, 30
     * ear-scan data, 33 tone check, 36 free dialogue recovery time, 37 codec list and setting, 39
     * account key, 49 game sound, 61 tap level (0x42D, 0x133). The
     * commands of
     * CommandIdTable.primaryIds (capability, MTU, vendor, product, colour, switch states) are
     * always asked.
     */
    public int[] supportedGroups = {0, 1, 3, 4, 5, 7, 8, 9, 10, 17, 19, 20, 25, 30, 33, 34, 36, 37, 39, 49, 61};

    public int vendorId = 0x079A;
    public int productId = 0x060414;
    public int colorId = 1;
    public int mtu = 512;
    public String protocolVersion = "1.0";
    /** Device type (1 left, 2 right, 3 case) to battery level in percent. */
    public final Map<Integer, Integer> battery = new TreeMap<>(Map.of(1, 80, 2, 75, 3, 60));
    /**
     * Device type to running firmware version, answered as the triples (device type, version type
     * 2 the running firmware, version) that DeviceVersionDTO.fromVersionList reads.
     */
    public final Map<Integer, String> versions = new TreeMap<>(Map.of(1, "1.0.0.1", 2, "1.0.0.1", 3, "1.0.0.1"));
    /** Feature id to on (true) or off. */
    public final Map<Integer, Boolean> features = new TreeMap<>();
    public boolean findMode;
    /** Whether a fit test runs. */
    public boolean fitTest;
    /** The tone file the app asked for (its check data as sent). */
    public byte[] toneCheck = new byte[0];
    /** The account the earphones are bound to (its key's bytes), or none. */
    public byte[] accountKey = new byte[0];
    /**
     * Game sound: 0x12B reads it as PollCommandManager reads it (status, the type in use (0 none),
     * the count of types, the types).
     */
    private static final int GET_GAME_SOUND = 0x12B;
    /** 0x423 (type, 1 on or 0 off) sets the type in use (the one in use turned off: none), reported as the 0x12B answer. */
    private static final int SET_GAME_SOUND_TYPE = 0x423;
    public int gameSound;
    public int[] gameSoundTypes = {1, 2};
    /**
     * Key functions: 0x416 (count, then per key its device type, button, gesture and function)
     * sets them; 0x108 reads them as PollCommandManager reads them (status, count, the same 4 bytes
     * per key).
     */
    private static final int GET_KEY_FUNCTIONS = 0x108;
    private static final int SET_KEY_FUNCTIONS = 0x416;
    /** The function of each key, by device type << 16 | button << 8 | gesture. */
    public final Map<Integer, Integer> keyFunctions = new TreeMap<>();
    /**
     * Tap level: 0x42D (the level) sets it, and the earphones then report it as the 0x133 answer
     * that PollCommandManager reads (status, level, default level).
     */
    private static final int GET_TAP_LEVEL = 0x133;
    private static final int SET_TAP_LEVEL = 0x42D;
    public int tapLevel = 2;
    public int tapLevelDefault = 2;
    /**
     * Free dialogue recovery time (seconds): 0x414 (the time) sets it, and the earphones then report
     * it as the 0x11D answer that PollCommandManager reads (status, time).
     */
    private static final int GET_RECOVERY_TIME = 0x11D;
    private static final int SET_RECOVERY_TIME = 0x414;
    public int recoveryTime;
    /** The phone's camera status that the app told them (0x40F). */
    private static final int SET_CAMERA_STATUS = 0x40F;
    public int cameraStatus;
    /**
     * How often the app asked them for the other devices that they are connected to (0x112, of
     * group 29); they answer none (status, count 0).
     */
    private static final int GET_MULTI_CONNECT = 0x112;
    public volatile int multiConnectAsks;

    // Noise control (the device card's NoiseReductionCommand, the detail page's noise modes):
    // 0x10C with type 1 reads the current mode, which PollCommandManager reads as (status, type 1,
    // mode index); 0x404 (type 1, mode index) selects it (CurrentNoiseModeInfo.getData). The
    // earphones then report the new mode as that same 0x10C answer.
    private static final int GET_NOISE_MODE = 0x10C;
    private static final int SET_NOISE_MODE = 0x404;
    /** The noise mode's index in the earphones' list of modes. */
    public int noiseMode;

    /** A packet that the earphones send after the answer (the new noise mode), or null. */
    private byte[] report;

    // Ear status (zen mode's manual switch, the fit test): when they are put on, the earphones
    // report which parts are worn as the 0x109 answer that PollCommandManager reads (status, count,
    // then device type and status per part; StatusInfo: 2 is in the ear).
    private static final int EAR_STATUS = 0x109;
    /** The open link to the app (serveFrames), for the earphones' own reports. */
    private OutputStream link;

    // Hearing test (the hearing page), read as PollCommandManager reads the answers: 0x115 the test
    // result that the earphones use (status, a byte the app skips, the count of points and 3 bytes
    // per point (hearingPoints), the result's id as a 4-byte big-endian int, its name); 0x118 the
    // restore data (status, count, then per entry its id, length as 2 bytes little endian, data);
    // 0x11E the ear-scan data (status, then as kept below). 0x40E (hearing test data) and 0x415
    // (ear-scan data) hand the earphones what the app sends.
    private static final int GET_HEARING_DATA = 0x115;
    private static final int GET_RESTORE_DATA = 0x118;
    private static final int GET_EAR_SCAN_DATA = 0x11E;
    private static final int SET_HEARING_DATA = 0x40E;
    private static final int SET_EAR_SCAN_DATA = 0x415;
    /** The id and name of the test result in use (0x115). */
    public int hearingUid;
    public String hearingName = "";
    /** The restore data by id (0x118). */
    public final Map<Integer, byte[]> restoreData = new TreeMap<>();
    /**
     * The ear-scan data as the earphones keep it: action, length (2 bytes little endian), data,
     * the scan's id (4-byte big-endian int); 0x415 with action 1 or 3 stores it, 0x11E reads it.
     */
    public byte[] earScan = new byte[0];
    /** What the app sent last with 0x40E and 0x415. */
    public byte[] hearingData = new byte[0];
    public byte[] earScanData = new byte[0];

    // The hearing test run (the hearing page's prepare, ear scan, tone test and result). 0x40D
    // (kind, action[, id]): kind 1 the tone test, started (1) or stopped (0); kind 4 the ear scan,
    // then the scan's id (4-byte big-endian int): the earphones measure both ears (earCanal) for
    // scanMillis, then report the scan's data as their 0x11E answer (action 1, length (2 bytes
    // little endian), the left ear's then the right ear's bytes, the id); a bud taken out during
    // the scan ends it with no data. 0x40E (3, 1, ear, frequency, level) plays one tone; (4) pauses
    // it; (3, count, 3 bytes per point (ear, frequency, level), id, name) keeps the profile and
    // uses it (0x115 reports it). 0x116 (count, points, id) and 0x11F (length (2 bytes little
    // endian), scan data, id) answer with the curves: the id, a packet sequence, (0x11F only: the
    // sampling frequency, 2 bytes little endian), the count of values (2 bytes little endian), 1
    // (the last packet), (0x116 only: the enhancement type), then the values as little-endian
    // floats, the left ear's then the right ear's: a test's levels by frequency, a scan's bytes.
    // 0x411 (count, data) keeps the app's restore data as entry 1, which 0x118 reads.
    private static final int SET_HEARING_DETECTION = 0x40D;
    private static final int GET_HEARING_CURVES = 0x116;
    private static final int GET_EAR_SCAN_CURVES = 0x11F;
    private static final int SET_RESTORE_DATA = 0x411;
    /** The one enhancement type of the stand-in (EnhanceTypeSupplier's groups are 0 to 2). */
    private static final int ENHANCE_TYPE = 0;
    public int samplingFrequency = 16000;
    /** What the ear scan measures of each ear (device type 1 left, 2 right). */
    public final Map<Integer, byte[]> earCanal = new TreeMap<>(Map.of(1, new byte[]{10, 12, 14, 16}, 2, new byte[]{11, 13, 15, 17}));
    public long scanMillis = 100;
    /** The id of the ear scan that runs, or null. */
    public volatile Integer scanning;
    public boolean toneTest;
    /** The tone that plays (ear, frequency, level in dB), or null. */
    public volatile int[] tone;
    /** The lowest level that the wearer hears, by ear; a tone at or above it is heard. */
    public final Map<Integer, Integer> threshold = new TreeMap<>();
    /** The points of the profile in use (3 bytes each), with hearingUid and hearingName. */
    public byte[] hearingPoints = new byte[0];
    private final java.util.Timer scans = new java.util.Timer("EarScan", true);
    /** Packets that the earphones send after the answer, in order. */
    private final java.util.List<byte[]> reports = new java.util.ArrayList<>();

    /** Whether the wearer hears the tone that plays. */
    public synchronized boolean heard() {
        return tone != null && tone[2] >= threshold.getOrDefault(tone[0], Integer.MAX_VALUE);
    }

    /** One bud (device type 1 or 2) is taken out, the other stays in: the earphones report it, and end a running scan. */
    public void takeOut(int bud) throws IOException {
        OutputStream out;
        byte[] end = null;
        synchronized (this) {
            out = link;
            if (scanning != null) {
                end = scanResult(new byte[0]);
            }
        }
        write(out, packet(EAR_STATUS | 0x8000, 0, new byte[]{STATUS_OK, 2, 1, (byte) (bud == 1 ? 3 : 2), 2, (byte) (bud == 2 ? 3 : 2)}));
        if (end != null) {
            write(out, end);
        }
    }

    /** The 0x11E report of the running scan with this data; the scan ends. */
    private byte[] scanResult(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(STATUS_OK);
        out.write(1);
        writeLE(out, data.length, 2);
        out.write(data, 0, data.length);
        writeBE(out, scanning);
        scanning = null;
        earScan = java.util.Arrays.copyOfRange(out.toByteArray(), 1, out.size());
        return packet(GET_EAR_SCAN_DATA | 0x8000, 0, out.toByteArray());
    }

    /**
     * The scan of this id ends after scanMillis with what it measured, if it still runs then (on a
     * thread that lives on: the link's pipe breaks once a thread that wrote to it has ended).
     */
    private void scan(int id) {
        scans.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                byte[] result;
                OutputStream out;
                synchronized (EarphoneStandIn.this) {
                    if (scanning == null || scanning != id) {
                        return;
                    }
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    for (byte[] ear : earCanal.values()) {
                        data.write(ear, 0, ear.length);
                    }
                    result = scanResult(data.toByteArray());
                    out = link;
                }
                try {
                    write(out, result);
                } catch (IOException e) {
                    // the link closed
                }
            }
        }, scanMillis);
    }

    /** A curves answer: id, sequence 0, (sampling frequency), count, last packet, (type), the values. */
    private void curves(ByteArrayOutputStream out, int id, java.util.List<Integer> values, boolean earScan) {
        writeBE(out, id);
        out.write(0);
        if (earScan) {
            writeLE(out, samplingFrequency, 2);
        }
        writeLE(out, values.size(), 2);
        out.write(1);
        if (!earScan) {
            out.write(ENHANCE_TYPE);
        }
        for (int value : values) {
            writeLE(out, Float.floatToIntBits(value), 4);
        }
    }

    // Equaliser (the custom EQ page): 0x10F reads the EQ mode (status, mode); 0x406 (mode) selects
    // it, and the earphones then report it as that 0x10F answer. 0x122 reads the EQ list as
    // PollCommandManager reads it (status, count, then per EQ: selected (1) or not, then the EQ as
    // kept below); 0x418 (action, then the EQ as kept) stores an EQ, or deletes it (action 3).
    private static final int GET_EQ_MODE = 0x10F;
    private static final int SET_EQ_MODE = 0x406;
    private static final int GET_EQ_LIST = 0x122;
    private static final int SET_EQ = 0x418;
    public int eqMode;
    /**
     * The EQs by id, each as min, max, id, name length, UTF-8 name, band count, then per band the
     * frequency (2 bytes little endian) and the dB value.
     */
    public final Map<Integer, byte[]> eqs = new TreeMap<>();
    /** The id of the EQ in use. */
    public int selectedEq;
    /**
     * The 0x418 action that makes a kept EQ the one in use (EqualizerItem.ACTION_SELECT_EQ); the
     * earphones' EQ mode is then that EQ's id, and an EQ mode set (0x406) selects the kept EQ of
     * that id, if any.
     */
    private static final int EQ_ACTION_SELECT = 4;

    // Codec (the high-quality audio page): 0x114 reads the codec in use (status, codec); 0x123 the
    // codecs on offer as a bit mask, 2 bytes little endian (bit n: codec n + 1); 0x41A (codec,
    // Hi-Res status, capability) sets the codec and Hi-Res, and the earphones then report the codec
    // as that 0x114 answer and their switches (0x10D: Hi-Res is the high-quality audio switch,
    // feature 24, as the app reads it).
    private static final int GET_CODEC = 0x114;
    private static final int GET_CODEC_LIST = 0x123;
    private static final int SET_HIGH_AUDIO = 0x41A;
    public int codecType;
    public int codecMask;
    private static final int HI_RES_FEATURE = 24;

    /** An EQ as the earphones keep it (eqs), with the given bands (frequency, dB). */
    public static byte[] eq(int id, String name, int[] frequencies, int[] dbValues) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(-6);
        out.write(6);
        out.write(id);
        out.write(name.getBytes(StandardCharsets.UTF_8).length);
        writeText(out, name);
        out.write(frequencies.length);
        for (int i = 0; i < frequencies.length; i++) {
            writeLE(out, frequencies[i], 2);
            out.write(dbValues[i]);
        }
        return out.toByteArray();
    }

    /** The name of the kept EQ with this id, or null. */
    public synchronized String eqName(int id) {
        byte[] eq = eqs.get(id);
        return eq == null ? null : new String(eq, 4, eq[3] & 0xFF, StandardCharsets.UTF_8);
    }

    // Firmware upgrade (the firmware page's Update), in the packets of the app's
    // UpgradeStateMachine: 0x201 starts taking a file (device type, upgrade type, the file's length
    // as 4 bytes little endian), 0x301 takes one part (its offset as 4 bytes little endian, then the
    // bytes; a part out of order is refused), 0x202 drops the file, 0x203 switches the upgrade type
    // of the file on its way (1 byte). Once the whole file is there
    // they run it: section i of its table (SectionFileReader's layout: the table's length as 4
    // bytes big endian, the table as JSON) is the firmware of device type i + 1, whose running
    // version becomes the section's softVersion, and they report their versions (0x105 answer)
    // before the last part's answer.
    private static final int UPGRADE_START = 0x201;
    private static final int UPGRADE_CANCEL = 0x202;
    private static final int UPGRADE_PART = 0x301;
    private static final int UPGRADE_SWITCH_TYPE = 0x203;
    /** The upgrade type of the file on its way (0 the user's, others the app's own); -1 before any. */
    public volatile int upgradeType = -1;
    /** The file that the earphones are taking (or took last). */
    public final ByteArrayOutputStream upgradeFile = new ByteArrayOutputStream();
    private int upgradeLength;
    /** Parts past this many bytes of the file wait, unanswered, for release() (a test holds the upgrade there). */
    public volatile int holdAt = Integer.MAX_VALUE;
    private byte[] held;

    /** The earphones go on with the upgrade: the held part is answered (up to a later holdAt, when one was set). */
    public void release() throws IOException {
        OutputStream out;
        byte[] request;
        synchronized (this) {
            if (holdAt <= upgradeFile.size()) {
                holdAt = Integer.MAX_VALUE;
            }
            request = held;
            held = null;
            out = link;
        }
        if (request != null) {
            write(out, answer(request));
            byte[] next = takeReport();
            if (next != null) {
                write(out, next);
            }
        }
    }

    /** The whole file is there: its sections' versions run on their devices, which the earphones report. */
    private void install() {
        byte[] file = upgradeFile.toByteArray();
        try {
            org.json.JSONArray sections = new org.json.JSONObject(new String(file, 4,
                    java.nio.ByteBuffer.wrap(file).getInt(), StandardCharsets.UTF_8)).getJSONArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                versions.put(i + 1, sections.getJSONObject(i).getString("softVersion"));
            }
        } catch (org.json.JSONException | RuntimeException e) {
            return;
        }
        // They report their new versions before they answer the last part.
        try {
            if (link != null) {
                write(link, packet(GET_VERSION | 0x8000, 0, handle(GET_VERSION, new byte[0])));
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Both buds go into the ears: the earphones report it on the open link. */
    public void putOn() throws IOException {
        OutputStream out;
        synchronized (this) {
            out = link;
        }
        write(out, packet(EAR_STATUS | 0x8000, 0, new byte[]{STATUS_OK, 2, 1, 2, 2, 2}));
    }

    /** The earphones report a change as the answer to one of their get commands, on the open link. */
    public void report(int command) throws IOException {
        OutputStream out;
        byte[] data;
        synchronized (this) {
            out = link;
            data = handle(command, new byte[0]);
        }
        write(out, packet(command | 0x8000, 0, data));
    }

    /**
     * A press of the photo key: while the take-photo switch (feature 13) is on, the earphones
     * report it on the open link as the event 0x8501 (HeadsetCoreService's event group).
     */
    public void pressPhotoKey() throws IOException {
        OutputStream out;
        synchronized (this) {
            if (!features.getOrDefault(13, false)) {
                return;
            }
            out = link;
        }
        write(out, packet(0x8501, 0, new byte[]{STATUS_OK}));
    }

    /** Both buds are taken out of the ears and left out of the box (3): the earphones report it. */
    public void takeOff() throws IOException {
        OutputStream out;
        synchronized (this) {
            out = link;
        }
        write(out, packet(EAR_STATUS | 0x8000, 0, new byte[]{STATUS_OK, 2, 1, 3, 2, 3}));
    }

    private static void write(OutputStream out, byte[] packet) throws IOException {
        synchronized (out) {
            out.write(frame(packet));
            out.flush();
        }
    }

    /** The answer to one command packet, or null when the bytes are no packet. */
    public synchronized byte[] answer(byte[] request) {
        if (request == null || request.length < 5) {
            return null;
        }
        int key = (request[0] & 0xFF) | (request[1] & 0xFF) << 8;
        int sequence = request[2] & 0xFF;
        int length = Math.min((request[3] & 0xFF) | (request[4] & 0xFF) << 8, request.length - 5);
        if (key == UPGRADE_PART && upgradeFile.size() >= holdAt) {
            held = request;
            return null;
        }
        byte[] data = new byte[length];
        System.arraycopy(request, 5, data, 0, length);
        return packet(key | 0x8000, sequence, handle(key, data));
    }

    private byte[] handle(int key, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(STATUS_OK);
        switch (key) {
            case GET_CAPABILITY: {
                byte[] bitmap = new byte[9];
                for (int group : supportedGroups) {
                    bitmap[group / 8] |= (byte) (1 << (group % 8));
                }
                out.write(bitmap, 0, bitmap.length);
                break;
            }
            case GET_MTU:
                writeLE(out, mtu, 2);
                break;
            case GET_VENDOR_ID:
                writeLE(out, vendorId, 2);
                break;
            case GET_PRODUCT_ID:
                writeLE(out, productId, 3);
                break;
            case GET_PROTOCOL_VERSION:
                writeText(out, protocolVersion);
                break;
            case GET_VERSION: {
                out.write(versions.size());
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<Integer, String> e : versions.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(e.getKey()).append(",2,").append(e.getValue());
                }
                writeText(out, sb.toString());
                break;
            }
            case GET_BATTERY:
                out.write(battery.size());
                for (Map.Entry<Integer, Integer> e : battery.entrySet()) {
                    out.write(e.getKey());
                    out.write(e.getValue());
                }
                break;
            case GET_COLOR_ID:
                out.write(colorId);
                break;
            case GET_FEATURE_SWITCHES: {
                // The switches asked for (count, then their ids), each on (1) or off (0), as
                // PollCommandManager reads them; a report (nothing asked) gives those kept.
                Map<Integer, Boolean> asked = new TreeMap<>(features);
                if (data.length > 0) {
                    asked.clear();
                    for (int i = 1; i < data.length && i <= (data[0] & 0xFF); i++) {
                        asked.put(data[i] & 0xFF, Boolean.TRUE.equals(features.get(data[i] & 0xFF)));
                    }
                }
                out.write(asked.size());
                for (Map.Entry<Integer, Boolean> e : asked.entrySet()) {
                    out.write(e.getKey());
                    out.write(e.getValue() ? 1 : 0);
                }
                break;
            }
            case GET_ACCOUNT_KEY:
                out.write(accountKey.length > 0 ? 1 : 0);
                out.write(accountKey.length);
                out.write(accountKey, 0, accountKey.length);
                break;
            case GET_GAME_SOUND:
                out.write(gameSound);
                out.write(gameSoundTypes.length);
                for (int type : gameSoundTypes) {
                    out.write(type);
                }
                break;
            case SET_GAME_SOUND_TYPE:
                if (data.length < 2) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                gameSound = data[1] != 0 ? data[0] & 0xFF : gameSound == (data[0] & 0xFF) ? 0 : gameSound;
                report = packet(GET_GAME_SOUND | 0x8000, 0, handle(GET_GAME_SOUND, new byte[0]));
                break;
            case GET_KEY_FUNCTIONS:
                out.write(keyFunctions.size());
                for (Map.Entry<Integer, Integer> e : keyFunctions.entrySet()) {
                    writeBE(out, e.getKey() << 8 | e.getValue());
                }
                break;
            case SET_KEY_FUNCTIONS:
                for (int i = 1; i + 4 <= data.length && i < 1 + 4 * (data[0] & 0xFF); i += 4) {
                    keyFunctions.put((data[i] & 0xFF) << 16 | (data[i + 1] & 0xFF) << 8 | (data[i + 2] & 0xFF), data[i + 3] & 0xFF);
                }
                break;
            case SET_CAMERA_STATUS:
                cameraStatus = data.length > 0 ? data[0] : 0;
                break;
            case GET_RECOVERY_TIME:
                out.write(recoveryTime);
                break;
            case SET_RECOVERY_TIME:
                if (data.length < 1) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                recoveryTime = data[0];
                report = packet(GET_RECOVERY_TIME | 0x8000, 0, new byte[]{STATUS_OK, (byte) recoveryTime});
                break;
            case GET_MULTI_CONNECT:
                multiConnectAsks++;
                out.write(0);
                break;
            case GET_TAP_LEVEL:
                out.write(tapLevel);
                out.write(tapLevelDefault);
                break;
            case SET_TAP_LEVEL:
                if (data.length < 1) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                tapLevel = data[0] & 0xFF;
                report = packet(GET_TAP_LEVEL | 0x8000, 0, new byte[]{STATUS_OK, (byte) tapLevel, (byte) tapLevelDefault});
                break;
            case GET_NOISE_MODE:
                if (data.length > 0 && data[0] != 1) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                out.write(1);
                out.write(noiseMode);
                break;
            case SET_NOISE_MODE:
                if (data.length < 2 || data[0] != 1) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                noiseMode = data[1] & 0xFF;
                report = packet(GET_NOISE_MODE | 0x8000, 0, new byte[]{STATUS_OK, 1, (byte) noiseMode});
                break;
            case GET_EQ_MODE:
                out.write(eqMode);
                break;
            case SET_EQ_MODE:
                if (data.length < 1) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                eqMode = data[0] & 0xFF;
                selectedEq = eqMode;
                report = packet(GET_EQ_MODE | 0x8000, 0, new byte[]{STATUS_OK, (byte) eqMode});
                break;
            case GET_EQ_LIST:
                out.write(eqs.size());
                for (Map.Entry<Integer, byte[]> e : eqs.entrySet()) {
                    out.write(e.getKey() == selectedEq ? 1 : 0);
                    out.write(e.getValue(), 0, e.getValue().length);
                }
                break;
            case SET_EQ:
                if (data.length < 5) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                if (data[0] == 3) {
                    eqs.remove(data[3] & 0xFF);
                } else if (data[0] == EQ_ACTION_SELECT) {
                    selectedEq = data[3] & 0xFF;
                    eqMode = selectedEq;
                } else {
                    eqs.put(data[3] & 0xFF, java.util.Arrays.copyOfRange(data, 1, data.length));
                }
                break;
            case GET_CODEC:
                out.write(codecType);
                break;
            case GET_CODEC_LIST:
                writeLE(out, codecMask, 2);
                break;
            case SET_HIGH_AUDIO:
                if (data.length < 2) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                codecType = data[0] & 0xFF;
                features.put(HI_RES_FEATURE, data[1] != 0);
                report = packet(GET_CODEC | 0x8000, 0, new byte[]{STATUS_OK, (byte) codecType});
                reports.add(packet(GET_FEATURE_SWITCHES | 0x8000, 0, handle(GET_FEATURE_SWITCHES, new byte[0])));
                break;
            case SET_FIND_MODE:
                findMode = data.length > 0 && data[0] != 0;
                break;
            case UPGRADE_START:
                if (data.length < 6) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                upgradeFile.reset();
                upgradeType = data[1];
                upgradeLength = java.nio.ByteBuffer.wrap(data, 2, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
                break;
            case UPGRADE_SWITCH_TYPE:
                if (data.length < 1) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                upgradeType = data[0];
                break;
            case UPGRADE_PART:
                if (data.length < 4 || java.nio.ByteBuffer.wrap(data, 0, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() != upgradeFile.size()) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                upgradeFile.write(data, 4, data.length - 4);
                if (upgradeFile.size() == upgradeLength) {
                    install();
                }
                break;
            case UPGRADE_CANCEL:
                upgradeFile.reset();
                held = null;
                break;
            case SET_FEATURE_SWITCH:
                if (data.length < 2) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                features.put(data[0] & 0xFF, data[1] != 0);
                break;
            case SET_FIT_DETECTION:
                fitTest = data.length > 0 && data[0] != 0;
                break;
            case SET_TONE_CHECK:
                toneCheck = data.clone();
                break;
            case GET_HEARING_DATA: {
                out.write(0);
                out.write(hearingPoints.length / 3);
                out.write(hearingPoints, 0, hearingPoints.length);
                writeBE(out, hearingUid);
                writeText(out, hearingName);
                break;
            }
            case GET_RESTORE_DATA:
                out.write(restoreData.size());
                for (Map.Entry<Integer, byte[]> e : restoreData.entrySet()) {
                    out.write(e.getKey());
                    writeLE(out, e.getValue().length, 2);
                    out.write(e.getValue(), 0, e.getValue().length);
                }
                break;
            case GET_EAR_SCAN_DATA:
                out.write(earScan, 0, earScan.length);
                break;
            case SET_HEARING_DATA:
                hearingData = data.clone();
                if (data.length == 5 && data[0] == 3) {
                    tone = new int[]{data[2], data[3], data[4]};
                } else if (data.length > 0 && data[0] == 4) {
                    tone = null;
                } else if (data.length >= 6 && data[0] == 3) {
                    int end = 2 + 3 * (data[1] & 0xFF);
                    hearingPoints = java.util.Arrays.copyOfRange(data, 2, end);
                    hearingUid = java.nio.ByteBuffer.wrap(data, end, 4).getInt();
                    hearingName = new String(data, end + 4, data.length - end - 4, StandardCharsets.UTF_8);
                    reports.add(packet(GET_HEARING_DATA | 0x8000, 0, handle(GET_HEARING_DATA, new byte[0])));
                }
                break;
            case SET_HEARING_DETECTION:
                if (data.length < 2) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                if (data[0] == 1) {
                    toneTest = data[1] == 1;
                    tone = null;
                } else if (data[0] == 4 && data.length == 6) {
                    scanning = data[1] == 1 ? java.nio.ByteBuffer.wrap(data, 2, 4).getInt() : null;
                    if (scanning != null) {
                        scan(scanning);
                    }
                } else {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                break;
            case GET_HEARING_CURVES: {
                int count = data.length > 0 ? data[0] & 0xFF : 0;
                java.util.List<Integer> values = new java.util.ArrayList<>();
                for (int ear = 1; ear <= 2; ear++) {
                    Map<Integer, Integer> levels = new TreeMap<>();
                    for (int i = 0; i < count; i++) {
                        if (data[1 + 3 * i] == ear) {
                            levels.put((int) data[2 + 3 * i], (int) data[3 + 3 * i]);
                        }
                    }
                    values.addAll(levels.values());
                }
                curves(out, java.nio.ByteBuffer.wrap(data, 1 + 3 * count, 4).getInt(), values, false);
                break;
            }
            case GET_EAR_SCAN_CURVES: {
                int length = (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
                java.util.List<Integer> values = new java.util.ArrayList<>();
                for (int i = 0; i < length; i++) {
                    values.add((int) data[2 + i]);
                }
                curves(out, java.nio.ByteBuffer.wrap(data, 2 + length, 4).getInt(), values, true);
                break;
            }
            case SET_RESTORE_DATA:
                if (data.length < 2) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                restoreData.put(1, java.util.Arrays.copyOfRange(data, 1, data.length));
                break;
            case SET_EAR_SCAN_DATA:
                earScanData = data.clone();
                if (data.length > 0 && (data[0] == 1 || data[0] == 3)) {
                    earScan = data.clone();
                }
                break;
            case SET_ACCOUNT_KEY:
                // Type 1 binds with the key that follows, type 2 unbinds.
                if (data.length < 1) {
                    return new byte[]{STATUS_UNSUPPORTED};
                }
                accountKey = data[0] == 1 ? java.util.Arrays.copyOfRange(data, 1, data.length) : new byte[0];
                break;
            default:
                return new byte[]{STATUS_UNSUPPORTED};
        }
        return out.toByteArray();
    }

    /**
     * Answers every packet that comes from the app until its stream ends; runs on the calling
     * thread.
     */
    public void serve(InputStream fromApp, OutputStream toApp) throws IOException {
        byte[] header = new byte[5];
        while (true) {
            try {
                readFully(fromApp, header, header.length);
            } catch (EOFException end) {
                return;
            }
            int length = (header[3] & 0xFF) | (header[4] & 0xFF) << 8;
            byte[] request = new byte[5 + length];
            System.arraycopy(header, 0, request, 0, 5);
            byte[] body = new byte[length];
            readFully(fromApp, body, length);
            System.arraycopy(body, 0, request, 5, length);
            toApp.write(answer(request));
            toApp.flush();
        }
    }

    /** Like serve, on the data channel's frames (see the class comment), slices joined. */
    public void serveFrames(InputStream fromApp, OutputStream toApp) throws IOException {
        ByteArrayOutputStream slices = new ByteArrayOutputStream();
        synchronized (this) {
            link = toApp;
        }
        while (true) {
            int sof = fromApp.read();
            if (sof < 0) {
                return;
            }
            if (sof != 0xAA) {
                continue;
            }
            int length = 0;
            for (int i = 0; i < 2; i++) {
                int b = fromApp.read();
                if (b < 0) {
                    return;
                }
                length |= (b & 0x7F) << (7 * i);
                if ((b & 0x80) == 0) {
                    break;
                }
            }
            byte[] body = new byte[length];
            readFully(fromApp, body, length);
            int slice = length < 2 ? 0 : body[0] & 3;
            int start = slice == 0 ? 2 : 3;
            slices.write(body, Math.min(start, length), Math.max(0, length - start));
            if (slice == 1 || slice == 2) {
                continue;
            }
            byte[] reply = answer(slices.toByteArray());
            slices.reset();
            if (reply != null) {
                write(toApp, reply);
            }
            byte[] next = takeReport();
            if (next != null) {
                write(toApp, next);
            }
            for (byte[] more : takeReports()) {
                write(toApp, more);
            }
        }
    }

    private synchronized java.util.List<byte[]> takeReports() {
        java.util.List<byte[]> all = new java.util.ArrayList<>(reports);
        reports.clear();
        return all;
    }

    private synchronized byte[] takeReport() {
        byte[] next = report;
        report = null;
        return next;
    }

    /** One frame around a whole packet: 0xAA, the length in 7-bit groups, 0 (whole), 0, the packet. */
    public static byte[] frame(byte[] packet) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xAA);
        int length = packet.length + 2;
        if (length < 0x80) {
            out.write(length);
        } else {
            out.write((length & 0x7F) | 0x80);
            out.write((length >> 7) & 0x7F);
        }
        out.write(0);
        out.write(0);
        out.write(packet, 0, packet.length);
        return out.toByteArray();
    }

    public static byte[] packet(int key, int sequence, byte[] data) {
        byte[] p = new byte[5 + data.length];
        p[0] = (byte) key;
        p[1] = (byte) (key >> 8);
        p[2] = (byte) sequence;
        p[3] = (byte) data.length;
        p[4] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, p, 5, data.length);
        return p;
    }

    private static void readFully(InputStream in, byte[] buf, int len) throws IOException {
        int off = 0;
        while (off < len) {
            int n = in.read(buf, off, len - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
    }

    private static void writeLE(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }

    private static void writeBE(ByteArrayOutputStream out, int value) {
        for (int i = 3; i >= 0; i--) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }

    private static void writeText(ByteArrayOutputStream out, String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }
}
