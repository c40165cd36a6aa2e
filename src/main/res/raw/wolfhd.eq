#You can modify this file at your own risk
#VERSION: 1
60
55
50
50
50
50
55
60
60
60
