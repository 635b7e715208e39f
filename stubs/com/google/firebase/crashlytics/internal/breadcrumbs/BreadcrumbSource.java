/*
 * Stand-in for a Crashlytics SDK interface under its obfuscated member name, which no registry
 * serves: it takes the handler that breadcrumbs are written to.
 */
package com.google.firebase.crashlytics.internal.breadcrumbs;

import com.google.firebase.crashlytics.internal.common.o;

public interface BreadcrumbSource {
    void b(o handler);
}
