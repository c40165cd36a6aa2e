/*
 * Robolectric shadow of Resources that replaces getDrawableInflater. Every drawable inflation then
 * goes through an inflater built on the real Resources object and the class loader that loaded
 * Resources inside the sandbox.
 */
package com.bridenex;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

/**
 * Host part: appcompat's TintResources is built with Resources' 3-argument constructor, which on
 * Android takes the system class loader (where the framework's classes are). Under Robolectric
 * that loader holds uninstrumented copies of them, so framework drawables named by class (the
 * progress spinner's AnimationScaleListDrawable) failed to inflate. Drawables are inflated with
 * the sandbox's loader instead. Registered in robolectric.properties.
 */
@Implements(Resources.class)
public class ShadowSandboxResources extends ShadowResources {

    @RealObject private Resources resources;

    @Implementation
    protected DrawableInflater getDrawableInflater() {
        // A new inflater is made on each call. Resources.class is loaded by the sandbox, so
        // drawables named by class resolve to its instrumented classes.
        return new DrawableInflater(resources, Resources.class.getClassLoader());
    }
}
