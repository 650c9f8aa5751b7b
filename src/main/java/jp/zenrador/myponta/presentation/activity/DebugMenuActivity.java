/*
 * Empty activity; it adds nothing to AppCompatActivity.
 */
package jp.zenrador.myponta.presentation.activity;

import androidx.appcompat.app.AppCompatActivity;

public class DebugMenuActivity extends AppCompatActivity {

}
