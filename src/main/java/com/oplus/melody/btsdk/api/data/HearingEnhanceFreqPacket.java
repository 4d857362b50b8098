package com.oplus.melody.btsdk.api.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The frequency data of a hearing or ear scan, which the earphones send in several packets: it
 * collects the values of each packet by its sequence number until totalNum values are there.
 */
public class HearingEnhanceFreqPacket {
    private String address;
    private int totalNum;
    private int samplingFrequency;
    private int key;
    private int uid;
    private int type;
    private byte enhanceType;
    /** The values of each packet, by sequence number. */
    private final Map<Integer, List<Float>> packets = new TreeMap<>();
    /** Set once the packet flagged as the last one came. */
    private boolean lastSeen;

    /** The key under which the packets of one scan of one pair of earphones are collected. */
    public static String getMapKey(String address, int packetKey) {
        return address + "_" + packetKey;
    }

    /** Adds the values of one packet; flag 1 marks the last packet. */
    public synchronized void addPacket(String address, byte flag, byte sequence, ArrayList<Float> values) {
        this.address = address;
        packets.put(sequence & 0xFF, new ArrayList<>(values));
        if (flag == 1) {
            lastSeen = true;
        }
    }

    /** All values are there: the last packet came and the count reached totalNum. */
    public synchronized boolean isComplete() {
        return lastSeen && getValues().size() >= totalNum;
    }

    /** The values of all packets, in sequence order. */
    public synchronized List<Float> getValues() {
        List<Float> all = new ArrayList<>();
        for (List<Float> v : packets.values()) {
            all.addAll(v);
        }
        return all;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSamplingFrequency() {
        return samplingFrequency;
    }

    public void setSamplingFrequency(int samplingFrequency) {
        this.samplingFrequency = samplingFrequency;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /** 1: a hearing test (384 values), 2: an ear scan. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte getEnhanceType() {
        return enhanceType;
    }

    public void setEnhanceType(byte enhanceType) {
        this.enhanceType = enhanceType;
    }

    @Override
    public String toString() {
        return "HearingEnhanceFreqPacket{uid=" + uid + ", type=" + type + ", totalNum=" + totalNum
                + ", values=" + getValues().size() + "}";
    }
}
