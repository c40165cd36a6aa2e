package com.bridenex.actions;

// class ActionContainer
class ActionContainer$1{}
