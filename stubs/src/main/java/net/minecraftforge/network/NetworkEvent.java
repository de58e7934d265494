package net.minecraftforge.network;

/** Stand-in for Forge's network event. */
public class NetworkEvent {
    /** The local client handles each message at once, on the game's one thread. */
    public static class Context {
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
