Android.J2A_JSReady("{}");
