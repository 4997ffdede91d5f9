package face.tracking;

/**
 * The face SDK's licence key. No key is part of this source, so setup is refused and the processor
 * runs without effects.
 */
public class AuthData {

    public static byte[] getBytes() {
        return null;
    }
}
