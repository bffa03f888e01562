/*
 * Unchecked exception for failed loads with value equality. Two instances are equal when both
 * their messages and their causes are equal, and hashCode hashes the same two values, so equal
 * instances share a hash.
 */
package app.uri;

import java.util.Objects;

public final class LoadFailure extends RuntimeException {
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof LoadFailure)) {
            return false;
        } else {
            LoadFailure otherError = (LoadFailure) other;
            return Objects.equals(this.getCause(), otherError.getCause()) && Objects.equals(this.getMessage(), otherError.getMessage());
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.getMessage(), this.getCause());
    }

    public LoadFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
