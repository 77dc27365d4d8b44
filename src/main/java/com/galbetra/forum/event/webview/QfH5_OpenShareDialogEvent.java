/*
 * Marker event with no fields, so subscribers react to its type alone.
 */
package com.galbetra.forum.event.webview;

public class QfH5_OpenShareDialogEvent {
}
