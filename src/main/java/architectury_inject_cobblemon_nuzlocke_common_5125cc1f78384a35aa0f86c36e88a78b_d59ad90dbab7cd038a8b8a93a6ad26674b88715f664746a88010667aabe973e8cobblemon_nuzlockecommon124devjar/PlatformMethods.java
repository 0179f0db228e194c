/*
 * Reports the platform target as a fixed string: getCurrentTarget always returns "fabric".
 */
package architectury_inject_cobblemon_nuzlocke_common_5125cc1f78384a35aa0f86c36e88a78b_d59ad90dbab7cd038a8b8a93a6ad26674b88715f664746a88010667aabe973e8cobblemon_nuzlockecommon124devjar;

public final class PlatformMethods {
   public static String getCurrentTarget() {
      return "fabric";
   }
}
