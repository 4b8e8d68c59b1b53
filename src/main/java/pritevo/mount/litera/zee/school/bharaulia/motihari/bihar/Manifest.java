/*
 * Declares a single string constant naming the app's C2D_MESSAGE permission, grouped under a
 * nested permission class.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.permission.C2D_MESSAGE";
    }
}
