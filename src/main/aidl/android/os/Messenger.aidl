package android.os;

/** The framework's Messenger, declared for the interface that passes it. */
parcelable Messenger;
