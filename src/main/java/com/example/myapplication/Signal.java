package com.example.myapplication;

import android.app.Application;

/** The app's Application class, named in the manifest; MainActivity and MainActivity1 cast to it. */
public class Signal extends Application {
}
