/*
 * Immutable holder for a project name, whose equality, hash code and Version(project=...) string
 * all use that one field.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data class Version
 */
public final class VersionInfo {
    public final String project;
    
    public VersionInfo(String project) {
        // A null project fails the Kotlin null check, so project is never null and hashCode's 0
        // branch is not taken.
        if (project != null) {
            this.project = project;
        } else {
            Intrinsics.checkNotNullParameter(null, "project");
            throw null;
        }
    }
    
    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise the other object must be a VersionInfo
        // with an equal project.
        if (this != other) {
            if (other instanceof VersionInfo) {
                if (Intrinsics.areEqual(this.project, ((VersionInfo) other).project)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        String str = this.project;
        return str != null ? str.hashCode() : 0;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Version(project=");
        sb.append(this.project);
        sb.append(")");
        return sb.toString();
    }
}
