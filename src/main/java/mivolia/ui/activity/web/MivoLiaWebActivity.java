package mivolia.ui.activity.web;

import modulebase.ui.activity.MBaseWebFlyActivity;

/**
 * The prescribing module's web page: a web page built from its MBaseWeb extra "bean".
 */
public class MivoLiaWebActivity extends MBaseWebFlyActivity {
}
