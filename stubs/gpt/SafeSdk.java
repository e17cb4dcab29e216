// Stand-in for the anti-fraud safety SDK entry point that the code names in its own package: the SDK cannot be had here, so a start does nothing.
package gpt;

public class SafeSdk {

    public static void start(String cuid, int type) {
    }
}
