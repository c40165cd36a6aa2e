#You can modify this file at your own risk
#VERSION: 1
68
60
50
42
45
55
65
70
70
70
