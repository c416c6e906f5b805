package com.sollalin.Shamim;
public class NoteEdit extends android.app.Activity {}
