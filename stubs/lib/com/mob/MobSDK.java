// Plain stand-in for the Mob SDK core (the vendor's cloud service behind one-click login and
// sharing, which cannot be had here). There is no Mob service to tell the user's privacy-policy
// answer to, so submitting it does nothing.
package com.mob;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
