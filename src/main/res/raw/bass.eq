#You can modify this file at your own risk
#VERSION: 1
80
72
60
50
50
50
50
50
50
50
