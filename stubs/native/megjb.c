/* Stand-in for the billing SDK's native library libmegjb: CmgameApplication loads it by name and
   calls nothing in it, so it is empty. The build compiles it with gcc into target/native. */
