/* Stand-in for the native library "loader": filled by the native issue. */
