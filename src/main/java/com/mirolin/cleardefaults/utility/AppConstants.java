/*
 * String constants naming four categories: video and audio streaming, desk dock and car dock.
 */
package com.mirolin.cleardefaults.utility;

public class AppConstants {

	public static final String VIDEO_STREAMING = "Video Streaming";
	public static final String AUDIO_STREAMING = "Audio Streaming";
	public static final String DESK_DOCK = "Desk Dock";
	public static final String CAR_DOCK = "Car Dock";

}
