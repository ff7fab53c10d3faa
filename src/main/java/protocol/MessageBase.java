package protocol;

import packet.Message2;

/**
 * Base of the RTSP messages written to the video link (requests and the fixed RTCP report): each
 * one stamps its CSeq and serializes itself through getData.
 */
public abstract class MessageBase extends Message2 {
}
