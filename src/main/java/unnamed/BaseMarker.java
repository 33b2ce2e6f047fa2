package unnamed;

/**
 * The base of the marker interfaces (Marker extends it).
 */
public interface BaseMarker {
}
