package com.umeng.update;

/**
 * Stand-in for Umeng's update answer (a vendor service, not rebuilt here); the app reads none of
 * its fields.
 */
public class UpdateResponse {
}
