/*
 * Exposes this package's C2D_MESSAGE permission name as a string constant.
 */
package es.mellevio.halteres;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "es.mellevio.halteres.permission.C2D_MESSAGE";
    }
}
