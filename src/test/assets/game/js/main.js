var local = 1;
