// Stand-in for the app's backend: value conversions and the error it answers with.
package com.novelwolf.server;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Util {
    private Util() {
    }

    /** An error answered as HTTP status with the body {"code":..,"message":..}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : Collections.emptyList();
    }

    static int i(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
        if (o == null) return 0;
        String s = o.toString().trim();
        if (s.isEmpty()) return 0;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, 1003, "BAD NUMBER: " + s);
        }
    }

    static double d(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        return o == null || o.toString().isBlank() ? 0 : Double.parseDouble(o.toString());
    }

    static String s(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : o.toString();
    }
}
