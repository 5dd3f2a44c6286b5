{
  "config_id": "1",
  "adds": {
    "startup": [
      {"package": "com.example.skyracer", "slno": "11", "appname": "Sky Racer", "gurl": "market://details?id=com.example.skyracer",
       "addicon": "http://adserver.example/icons/skyracer.png", "dtype": "GOOGLE PLAY"}
    ],
    "exit": [
      {"package": "com.example.chessclock", "slno": "12", "appname": "Chess Clock", "gurl": "market://details?id=com.example.chessclock",
       "addicon": "http://adserver.example/icons/chessclock.png", "dtype": "GOOGLE PLAY"},
      {"package": "com.example.wordpuzzle", "slno": "13", "appname": "Word Puzzle", "gurl": "http://adserver.example/apk/wordpuzzle.apk",
       "addicon": "http://adserver.example/icons/wordpuzzle.png", "dtype": "APK"},
      {"package": "com.example.dailyquotes", "slno": "14", "appname": "Daily Quotes", "gurl": "market://details?id=com.example.dailyquotes",
       "addicon": "http://adserver.example/icons/dailyquotes.png", "dtype": "GOOGLE PLAY"}
    ]
  }
}
