/*
 * Groups audio constants: flags for audio enhancement features, each a distinct single bit so that
 * several can be ORed into one mask, and event names for speaker, headset and microphone mute
 * changes. The outer class and both nested holders have private constructors and cannot be
 * instantiated.
 */
package vulture.module.audio;

public final class AudioConst {

    private AudioConst() {
    }

    public final static class AudioAEFeatures {
        public final static int AUDIO_AE_AGC = 0x02;
        public final static int AUDIO_AE_NS = 0x04;
        public final static int AUDIO_AE_POST_CLIP = 0x08;
        public final static int AUDIO_AE_VOICE_DETECT = 0x10;
        public final static int AUDIO_AE_NOISE_CONTROL = 0x20;
        public final static int AUDIO_AE_DRC = 0x40;
        public final static int AUDIO_AE_HOWLING_DETECT = 0x80;
        public final static int AUDIO_AE_STREAM_ALIGNMENT = 0x100;

        private AudioAEFeatures() {
        }
    }

    public final static class AudioEvent {
        public final static String AUDIO_SPEAKER_ON = "speaker on";
        public final static String AUDIO_HEADSET_ON = "headset on";
        public final static String INPUT_MUTE = "microphone mute";
        public final static String INPUT_UNMUTE = "microphone unmute";

        private AudioEvent() {
        }
    }

}
