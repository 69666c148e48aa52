package com.app.ui.activity.launch;

/**
 * The start page of an app that has run before: it starts as the default one.
 */
public class LaunchRecommendActivity extends LaunchDefaultActivity {
}
