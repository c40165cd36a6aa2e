#You can modify this file at your own risk
#VERSION: 1
45
50
58
62
58
50
45
45
50
50
