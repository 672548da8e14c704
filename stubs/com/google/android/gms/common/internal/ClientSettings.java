// Stand-in for Play services' ClientSettings: what a client is built with (no account here).
package com.google.android.gms.common.internal;

public class ClientSettings {
}
