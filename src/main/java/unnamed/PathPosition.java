/*
 * Pairs a path with a position. Equality and hashCode use only the path, so a HashSet holds at
 * most one entry per path, whatever its position.
 */
package unnamed;

class PathPosition {
    final String path;
    final int position;

    PathPosition(String s, int i) {
        path = s;
        position = i;
    }

    public boolean equals(Object obj) {
        return obj instanceof PathPosition
                && path.equals(((PathPosition) obj).path);
    }

    public int hashCode() {
        return path.hashCode();
    }
}
