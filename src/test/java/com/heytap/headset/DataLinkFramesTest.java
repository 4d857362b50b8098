package com.heytap.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.detail4.DetailPageTest;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;

import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import opo.OpoPacketParser;

import standin.earphone.EarphoneStandIn;

/** The app's data link (RFCOMM) reads the earphones' frames (its own class: one connect a process, see ConnectedHomeTest). */
@RunWith(RobolectricTestRunner.class)
public class DataLinkFramesTest {
    @Test
    public void aReportThatArrivesInTwoPiecesIsShownAndTheLinkGoesOn() throws Exception {
        Earphones earphones = Earphones.connect();
        // The earphones report both buds in the ears (as putOn does); RFCOMM hands the frame to
        // the app in two pieces, the second a moment later.
        byte[] frame = EarphoneStandIn.frame(EarphoneStandIn.packet(0x8109, 0, new byte[]{0, 2, 1, 2, 2, 2}));
        OutputStream link = ReflectionHelpers.getField(earphones.standIn, "link");
        synchronized (link) {
            link.write(Arrays.copyOf(frame, 8));
            link.flush();
            Thread.sleep(300);
            link.write(Arrays.copyOfRange(frame, 8, frame.length));
            link.flush();
        }
        DetailPageTest.await(() -> earphones.shown().getEarStatus() != null && earphones.shown().getEarStatus().bothInEar());
        assertTrue(String.valueOf(earphones.shown().getEarStatus()), earphones.shown().getEarStatus() != null && earphones.shown().getEarStatus().bothInEar());
        // The next report, whole, is read too: the framing held and the link stays up.
        earphones.standIn.takeOff();
        DetailPageTest.await(() -> earphones.shown().getEarStatus().getLeftStatus() == EarStatusDTO.STATUS_OUT_OF_EAR);
        assertEquals(EarStatusDTO.STATUS_OUT_OF_EAR, earphones.shown().getEarStatus().getLeftStatus());
        assertEquals(2, HeadsetCoreService.Holder.INSTANCE.getDeviceState(earphones.address));
    }

    @Test
    public void aPieceWithoutTheStartByteAfterASplitFrameBringsBackNoFrame() {
        // The link's parser (as TlvDataProcessor feeds it) reads a report sent in two pieces; a
        // piece that follows without the start byte is dropped, and the report is not read again.
        OpoPacketParser parser = new OpoPacketParser();
        byte[] frame = EarphoneStandIn.frame(EarphoneStandIn.packet(0x8109, 0, new byte[]{0, 2, 1, 2, 2, 2}));
        assertEquals(0, parser.spliceMtuPackage(Arrays.copyOf(frame, 10)).size());
        assertEquals(1, parser.spliceMtuPackage(Arrays.copyOfRange(frame, 10, frame.length)).size());
        assertEquals(0, parser.spliceMtuPackage(new byte[]{1, 2, 3}).size());
    }
}
